/*
 * Checked exception whose three constructors each prefix their message with a fixed Chinese note
 * about failing to build a data packet.
 */
package com.bravinex.exception;

public class InstanceDataException extends Exception{
	public InstanceDataException(){
		super("构建数据包出现异常！");
	}
	public InstanceDataException(String message){
		super("构建数据包出现异常 : " + message); 	
	}
	public InstanceDataException(String message,Throwable t) {
		super("构建数据包出现异常 : " + message,t);
	}
}
