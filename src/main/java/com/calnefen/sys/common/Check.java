/*
 * Validates a real name, identity number, mobile number and password in that order. It stops at
 * the first failure and stores the matching ErrorMessage text in the static LastError.
 */
package com.calnefen.sys.common;

public class Check 
{

	/**
	 * Shared static state, written only on failure. After a successful check it still holds the
	 * message from the previous failure.
	 */
	public static String LastError = "";
	
	public static boolean checkForLoginForm(String realName , String identity ,String mobile , String pwd)
	{
		boolean IsTrue = false;
		
		// These three format checks run before the null and empty checks below, so they also run
		// when a field is missing.
		boolean IsValidName = DCStrUtil.isChinese(realName);
		boolean IsValidIdentityCard = DCStrUtil.isAuthCard(identity);
		boolean IsValidMobile = DCGeneralUtil.isMobilePhoneNo(mobile);
		
		
		if(realName == null || realName.equals(""))
		{
			LastError = ErrorMessage.REALNAME;
		}
		else if(!IsValidName)
		{
			LastError = ErrorMessage.INVALIDNAME;
		}
		else if(identity == null || identity .equals(""))
		{
			LastError = ErrorMessage.IdentityCardIsEmpty;
		}
		else if(!IsValidIdentityCard)
		{
			LastError = ErrorMessage.InvalidIdentityCard;
		}
		else if(mobile == null || mobile .equals(""))
		{
			LastError = ErrorMessage.MobileIsEmpty;
		}
		else if(!IsValidMobile)
		{
			LastError = ErrorMessage.InvalidMobile;
		}
		else if(pwd == null || pwd.equals(""))
		{
			LastError = ErrorMessage.PwdIsEmpty;
		}
		else
		{
			IsTrue = true;
		}
		return IsTrue;
	}
}
