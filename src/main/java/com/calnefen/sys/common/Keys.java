/*
 * Collects string constants used as map keys, grouped into nested classes by area: applicant and
 * business details, credit application state, city entries, authorization records, and the Sx and
 * Hy groups. Every constant's value equals its own name. As static final strings they are
 * compile-time constants copied into the classes that use them, so a changed value takes effect
 * only where those classes are recompiled.
 */
package com.calnefen.sys.common;

public class Keys {
	
	/**
	 * Covers password fields, the loan request, location, business details and owner details;
	 * applicationId, openId and mobilePhone repeat with the same text in Auth.
	 */
	public static class User {
		public final static String applicationId = "applicationId";
		
		public final static String cityId = "cityId";
		public final static String isRenewable = "isRenewable";
		public final static String mobilePhone = "mobilePhone";
		public final static String mobilePhoneVerified = "mobilePhoneVerified";
		public final static String oldPassword = "oldPassword";
		public final static String password = "password";
		public final static String newPassword = "newPassword";
		
		public final static String loanAmount = "loanAmount";
		public final static String planFundTerm = "planFundTerm";
		public final static String purposeFactor = "purposeFactor";
		public final static String latitude = "latitude";
		public final static String longitude = "longitude";
		
		/**
		 * From here the keys cover the business and its owner; ownerPercentage2 and the owner2
		 * keys keep the digit in their text, so lookups must use it exactly.
		 */
		public final static String industryPId = "industryPId";
		public final static String industryCId = "industryCId";
		public final static String bizStartDate = "bizStartDate";
		public final static String openId = "openId";
		public final static String provinceId = "provinceId";
		public final static String agreeToLicense = "agreeToLicense";
		public final static String hasBusinessLicense = "hasBusinessLicense";
		public final static String numLocations = "numLocations";
		public final static String surveySquareFootage = "surveySquareFootage";
		public final static String apartmentType = "apartmentType";
		public final static String tenementNature = "tenementNature";
		public final static String ownerPhone = "ownerPhone";
		public final static String ownerResidenceYears = "ownerResidenceYears";
		public final static String ownerName = "ownerName";
		public final static String ownerSSN = "ownerSSN";
		public final static String ownerPercentage2 = "ownerPercentage2";
		public final static String ownerAddress = "ownerAddress";
		public final static String ownerEmail = "ownerEmail";
		public final static String owner2NearestRelativeName = "owner2NearestRelativeName";
		public final static String owner2RelativePhone = "owner2RelativePhone";
		
		public final static String isJxlValid = "isJxlValid";
		
		/**
		 * Three keys sharing the oprator prefix as written.
		 */
		public final static String opratorAcdQua = "opratorAcdQua";
		public final static String opratorIsLocal = "opratorIsLocal";
		public final static String opratorMaritalStatus = "opratorMaritalStatus";
		
	}
	
	/**
	 * status and merchantId share their text with Sx.status and Auth.merchantId, so the enclosing
	 * class, not the value, is what tells such keys apart.
	 */
	public static class Credit {
		public final static String amountRequested = "amountRequested";
		public final static String appStatus = "appStatus";
		public final static String cashadvanceId = "cashadvanceId";
		public final static String cashadvanceStatus = "cashadvanceStatus";
		public final static String creditId = "creditId";
		
		public final static String isAmountLocked = "isAmountLocked";
		public final static String isComputingAmount = "isComputingAmount";
		public final static String isDocumentLocked = "isDocumentLocked";
		public final static String isEnabled = "isEnabled";
		public final static String leadStatus = "leadStatus";
		
		public final static String merchantId = "merchantId";
		public final static String status = "status";
		public final static String statusDetail = "statusDetail";
		public final static String type = "type";
		public final static String canceldescOther = "canceldescOther";
		
	}
	
	/**
	 * id and title are the same strings as in Hy, so lookups through either group hit the same map
	 * entries.
	 */
	public static class City {
		public final static String id = "id";
		public final static String title = "title";
	}
	
	/**
	 * Eight keys; applicationId equals User.applicationId and Auth.applicationId.
	 */
	public static class Sx {
		public final static String totalCreditLine = "totalCreditLine";
		public final static String statusTitle = "statusTitle";
		public final static String status = "status";
		public final static String leftTryTimes = "leftTryTimes";
		public final static String isPass = "isPass";
		public final static String applicationId = "applicationId";
		public final static String mid = "mid";
		public final static String waitSeconds = "waitSeconds";
	}
	
	/**
	 * Shares id and title with City and adds four keys whose names end in restricted.
	 */
	public static class Hy {
		public final static String id = "id";
		public final static String title = "title";
		public final static String restricted = "restricted";
		
		public final static String jybRestricted = "jybRestricted";
		public final static String kybRestricted = "kybRestricted";
		public final static String zzbRestricted = "zzbRestricted";
	}
	
	/**
	 * Ten keys; type has the same text as Credit.type.
	 */
	public static class Auth {
		public final static String deviceNumber = "deviceNumber";
		public final static String applicationId = "applicationId";
		public final static String merchantId = "merchantId";
		public final static String ip = "ip";
		public final static String agent = "agent";
		public final static String gps = "gps";
		public final static String type = "type";
		public final static String time = "time";
		public final static String openId = "openId";
		public final static String mobilePhone = "mobilePhone";
	}
	
}
