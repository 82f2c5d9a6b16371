/*
 * Static validators for Chinese form input. Each takes a string and returns "-1" when it passes,
 * or else a Chinese error message. So callers test with "-1".equals(result). checkIdentityCard
 * reuses checkBirthday on the date digits, and several checks call isEmpty first. Some methods
 * call trim on their input, so a null argument to those throws instead of being reported.
 */
package com.bravinex.util;

public class CheckDataUtil {
	public static final int CHECK_LENGTH_LESS=0;
	public static final int CHECK_LENGTH_SURE=1;
	
	/** 检测字符串的长度
	 *  obj:检测的对象
	 *  msg:这个obj对应的输入
	 */
	public static String checkStringLength(String obj,
			String msg,int len,int mode){
		// Length is measured after trimming: with len 2 in LESS mode, "  abc " becomes "abc",
		// whose length 3 > 2 gives "abc：长度不能大于2"; a mode other than 0 or 1 always yields "-1".
		String s = obj.trim();		
		String back_msg="-1";
		
		if(mode==CheckDataUtil.CHECK_LENGTH_LESS){
			if(s.length()>len)
				 back_msg = s+"：长度不能大于"+len;
		}else if(mode==CheckDataUtil.CHECK_LENGTH_SURE){
			if(s.length()!=len)
				back_msg = s+"：长度必须是"+len;
		}		
		return back_msg;
		
	}
	/** 
	 * 检测字符串的内容是否是数字 
	 */
	public static String checkStringIsNum(String obj,String msg){
		String	back_msg="-1"; 
		String s = obj.trim();		
		boolean flag=true;
		char[] c =s.toCharArray();
		for(int i=0;i<c.length;i++){
			// An empty or all-blank string has no characters to reject, so it passes as numeric.
			if(!Character.isDigit(c[i])){
				flag=false;
				break;
			}
		}
		if(!flag)
			back_msg = s+"：内容必须是数字";
		return back_msg;
	}
	/**
	 * 检测字符串是否是合法的时间字符串yymmdd 或者是yyyymmdd
	 * identityType :0 代表是 yymmdd的时间字符串 ，1 代表是yyyymmdd的时间字符串
	 * @return 合法时返回"-1"，否则返回错误信息
	 */
	public static String checkBirthday(String birthday,int identityType){
		String back_msg="-1";
		birthday=birthday.trim();
		//isEmpty是检测是否为空字符串
		if(isEmpty(birthday))
			back_msg="出生日期不能为空";
		else{
			String birth1 = "((\\d{2})(0[123456789]|1[012])(0[1-9]|[12]\\d|30|31))";
			// Year part accepts 1600 to 9999, month 01 to 12, day 01 to 31.
			String birth2 = "(((1[6-9]|[2-9]\\d)\\d{2})(0[123456789]|1[012])(0[1-9]|[12]\\d|30|31))";
			
			if(identityType==0 && !birthday.matches(birth1)){
				back_msg="身份证号中 出生日期必须是yymmdd格式且是合法的(1600年开始)";
			}
			if(identityType==1 && !birthday.matches(birth2)){
				back_msg="身份证号中出生日期必须是yyyymmdd格式且是合法的(1600年开始)";
			}			
		}		
		return back_msg;
		
	}
	/** 
	 * 检测字符串是否是合法的时间字符串yyyymmdd(1600年开始)
	 * @return 合法时返回"-1"，否则返回错误信息
	 */	
	public static String checkBirthday(String birthday){
		String back_msg="-1";
		birthday=birthday.trim();
		//isEmpty是检测是否为空字符串
		if(isEmpty(birthday))
			back_msg="出生日期不能为空";
		else{
			String birth2 = "(((1[6-9]|[2-9]\\d)\\d{2})(0[123456789]|1[012])(0[1-9]|[12]\\d|30|31))";				
			if(!birthday.matches(birth2)){
				back_msg="出生日期必须是yyyymmdd格式且是合法的(1600年开始)";
			}			
		}		
		return back_msg;
		
	}
	/** 
	 *  检测身份证号码是否是合法的身份证
	 *  identityType：(0是15位,1是18位)
	 */
	public static String checkIdentityCard(String identityValue,int identityType){
		String back_msg="-1";
		if(isEmpty(identityValue))
			back_msg="证件号码不能为空";
		else{
			//取身份证号码的最后一位，因为看下这个字符是否是字符或者X
			char last = identityValue.charAt(identityValue.length()-1);							
			
			if(identityType==0){
				// Returning early keeps substring(6,12) below from running on a short string.
				if(identityValue.length()!=15)
					return "身份证号码必须是15位";
				
				// Characters 7 to 12 of a 15-digit number hold the yymmdd birth date.
				String str=identityValue.substring(6,12);
				System.out.println("str1:"+str);
				
				System.out.println("1 gener,match success return -1 :"+checkBirthday(str, 0));
				if(!"-1".equals(checkBirthday(str, 0)))
					back_msg=checkBirthday(str, 0);
				else{
					if(!Character.isDigit(last) || identityValue.length()!=15)
						back_msg="身份证号的最后一位必须是数字或X";
				}
			}			
			
			if(identityType==1){
				if(identityValue.length()!=18)
					back_msg="身份证号码的位数必须是18位";
				else{
					// Characters 7 to 14 of an 18-digit number hold the yyyymmdd birth date.
					String str=identityValue.substring(6,14);
					System.out.println("str2:"+str);
					System.out.println("2 gener,match success return -1:"+checkBirthday(str, 1));
					if(!"-1".equals(checkBirthday(str, 1)))
						back_msg=checkBirthday(str, 1);
					else{
						// Only a digit or an uppercase X passes as the final character.
						if(!Character.isDigit(last) && last != 'X')
							back_msg="身份证号 的最后一位必须是数字或者X";
					}
				}
			}
		}		
		return back_msg;
	}
	/** 
	 *  检测email是否是合法的email地址
	 */
	public static String checkEmail(String email){
		String back_msg="-1";
		if(isEmpty(email))
			back_msg="邮箱地址不能为空";
		else{
			// Requires a local part of letters, digits, _ or -, then one or more dot-ended domain
			// labels, then a 2 to 4 character alphanumeric tail.
			String emailFormat="^([a-zA-Z0-9_\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
			if(!email.matches(emailFormat))
				back_msg="邮件的格式不正确(正确格式为xx@xx.xx)或者包含除字母、数字，下划线、中划线以外的非法字符";
		}		
		return back_msg;
	}
	/** 
	 * 检测 邮政编码 是否是合法的邮编
	 * 
	 */
	public static String checkPostCode(String postCode){
		String back_msg="-1";
		if(isEmpty(postCode))
			back_msg="邮政编码不能为空";
		else{
			// matches() needs the whole string, so exactly six digits with a nonzero first digit,
			// e.g. 100080.
			String pCodeFormat="[1-9]\\d{5}(?!\\d)";
			if(!postCode.matches(pCodeFormat))
				back_msg="邮政编码格式不正确";
		}		
		return back_msg;
	}	
	public static boolean isEmpty(String object){
		boolean flag = false;

		// Whitespace-only strings count as non-empty unless the caller trims first.
		if (object ==null||object.equals("")) {
			flag = true;
		}
		return flag;
	}
}
