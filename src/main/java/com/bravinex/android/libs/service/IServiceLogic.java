/*
 * Request callbacks that BaseService's handler invokes with the response; it ignores the returned
 * data.
 */
package com.bravinex.android.libs.service;

import com.bravinex.commondata.AbstractCommonData;

import java.io.Serializable;

/**
 * 定义接口，所有的复制逻辑在doSuccess和doError的Override中编写
 * 
 *
 */
public interface IServiceLogic extends Serializable {
	public AbstractCommonData doSuccess(AbstractCommonData acd);
	public AbstractCommonData doError(AbstractCommonData acd);
}
