/*
 * Static form validators for the login, bind, change-password and new-credit forms. Each checks
 * its fields in a fixed order and returns false at the first failure, storing that field's message
 * in the shared static LastError. The credit check also reads the cached creditData map from
 * MyApplication's LocalCache to get an upper bound for the loan amount. Callers must read
 * LastError right after a false result, because the next failing call replaces it.
 */
package com.calnefen.sys.common;

import java.util.Map;

public class CheckingForm {
    /**
     * Shared by every method here and separate from Check.LastError. It is never cleared on
     * success.
     */
    public static String LastError = "";
    public static final String status = "SUCCESS";

    /**
     * Mobile is checked before password, and for each field the empty check comes before the
     * format check. So an empty mobile reports the empty message even though CheckingTools also
     * rejects it.
     */
    public static boolean checkForLoginForm(String mobile, String pwd) {
        boolean IsTrue = false;

        boolean IsValidMobile = CheckingTools.isMobile(mobile);
        boolean IsValidPwd = CheckingTools.isPwd(pwd);

        if (mobile == null || mobile.equals("")) {
            LastError = "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01";
        } else if (!IsValidMobile) {
            LastError = "\u65e0\u6548\u7684\u624b\u673a\u53f7";
        } else if (pwd == null || pwd.equals("")) {
            LastError = "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
        } else if (!IsValidPwd) {
            LastError = "\u65e0\u6548\u7684\u5bc6\u7801\uff0c\u5bc6\u7801\u957f\u5ea6\u4e3a6-16\u4e2a\u5b57\u7b26";
        } else {
            IsTrue = true;
        }
        return IsTrue;
    }

    /**
     * Works like the login check, with a verification-code step between mobile and password. The
     * code only needs to be non-empty; its format is not checked.
     */
    public static boolean checkForBindForm(String mobile, String verityCode, String pwd) {
        boolean IsTrue = false;

        boolean IsValidMobile = CheckingTools.isMobile(mobile);
        boolean IsValidPwd = CheckingTools.isPwd(pwd);

        if (mobile == null || mobile.equals("")) {
            LastError = "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01";
        } else if (!IsValidMobile) {
            LastError = "\u65e0\u6548\u7684\u624b\u673a\u53f7";
        } else if (verityCode == null || verityCode.equals("")) {
            LastError = "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a";
        } else if (pwd == null || pwd.equals("")) {
            LastError = "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
        } else if (!IsValidPwd) {
            LastError = "\u65e0\u6548\u7684\u5bc6\u7801\uff0c\u5bc6\u7801\u957f\u5ea6\u4e3a6-16\u4e2a\u5b57\u7b26";
        } else {
            IsTrue = true;
        }
        return IsTrue;
    }

    /**
     * Only presence and equality are tested. For example, ("old", "123456", "123457") reaches the
     * equality step and fails with the mismatch message. No length or format rule is applied to
     * the new password.
     */
    public static boolean checkForChangepwdForm(String oldPwd, String newPwd, String newPwd1) {
        boolean IsTrue = false;

        if (oldPwd == null || oldPwd.equals("")) {
            LastError = "\u65e7\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
        } else if (newPwd == null || newPwd.equals("") || newPwd1 == null || newPwd1.equals("")) {
            LastError = "\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
        } else if (!newPwd.equals(newPwd1)) {
            LastError = "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u76f8\u540c";
        } else {
            IsTrue = true;
        }
        return IsTrue;
    }

    public static boolean checkNewCreditFormFormat1() {
        boolean IsTrue = true;
        return IsTrue;
    }

    /**
     * Every key read below (loanAmount, landlordPhone, secondaryBankName, secondaryBankDDA,
     * directPhone, emergencyPhone) must map to a non-null value, because each is trimmed without a
     * null test.
     */
    public static boolean checkNewCreditFormFormat(Map<String, String> newCreditForm) {
        boolean IsTrue = false;
        // The maximum is the cached credit's amountRequested; with none cached it becomes "0".
        String Amount = (String) MyApplication.getApplication().getLocalCache().getMap("creditData").get("amountRequested", "");
        if (Amount.equals("")) {
            Amount = "0";
        }
        // The bounds are checked only when an amount was entered. With a cached amountRequested of
        // "20000": " 8000 " trims to 8000 and passes, 3000 fails the 5000 minimum, and 25000 fails
        // the cached maximum.
        if (!newCreditForm.get("loanAmount").trim().equals("")) {
            // Integer.parseInt throws NumberFormatException on non-digits.
            int amount = Integer.parseInt(newCreditForm.get("loanAmount").trim());

            if (amount < 5000) {
                LastError = "\u60a8\u7684\u989d\u5ea6\u4e0d\u80fd\u5c0f\u4e8e5000,\u8bf7\u5148\u53bb\u5b8c\u5584\u57fa\u7840\u8d44\u6599";
                return false;
            }
            // When nothing is cached the bound is 0, so every amount that passes the 5000 minimum
            // then fails here.
            int amountRequests = Integer.parseInt(Amount);
            if (amount > amountRequests) {
                LastError = "\u60a8\u7684\u6700\u5927\u6388\u4fe1\u989d\u5ea6\u662f:" + Amount;
                return false;
            }
        }
        // Landlord phone, bank name and bank card are required. Direct and emergency phones are
        // optional and are format-checked only when non-blank.
        if (newCreditForm.get("loanAmount").trim().equals("")) {
            LastError = "\u8bf7\u5148\u586b\u5199\u989d\u5ea6";
        } else if (newCreditForm.get("landlordPhone").trim().equals("")) {
            LastError = "\u8bf7\u5148\u586b\u5199\u623f\u4e1c\u7535\u8bdd\u53f7\u7801";
        } else if (!newCreditForm.get("landlordPhone").trim().equals("") &&
                !CheckingTools.isMobile(newCreditForm.get("landlordPhone").trim())) {
            LastError = "\u8bf7\u5148\u586b\u5199\u6b63\u786e\u623f\u4e1c\u7535\u8bdd\u53f7\u7801";
        } else if (newCreditForm.get("secondaryBankName").trim().equals("")) {
            LastError = "\u8bf7\u5148\u586b\u5199\u653e\u6b3e\u94f6\u884c\u540d\u79f0";
        } else if (newCreditForm.get("secondaryBankDDA").trim().equals("")) {
            LastError = "\u8bf7\u5148\u586b\u5199\u653e\u6b3e\u94f6\u884c\u5361\u53f7";
        } else if (!newCreditForm.get("secondaryBankDDA").trim().equals("") &&
                !CheckingTools.isBankCard(newCreditForm.get("secondaryBankDDA").trim())) {
            LastError = "\u8bf7\u5148\u586b\u5199\u6b63\u786e\u7684\u653e\u6b3e\u94f6\u884c\u5361\u53f7";
        } else if (!newCreditForm.get("directPhone").trim().equals("") &&
                !newCreditForm.get("directPhone").trim().equals("") &&
                !CheckingTools.isMobile(newCreditForm.get("directPhone").trim())) {
            LastError = "\u8bf7\u5148\u586b\u5199\u6b63\u786e\u7684\u4eb2\u5c5e\u624b\u673a\u53f7";
        } else if (!newCreditForm.get("emergencyPhone").trim().equals("") &&
                !newCreditForm.get("emergencyPhone").trim().equals("") &&
                !CheckingTools.isMobile(newCreditForm.get("emergencyPhone").trim())) {
            LastError = "\u8bf7\u5148\u586b\u5199\u6b63\u786e\u7684\u8054\u7cfb\u4eba\u624b\u673a";
        } else {
            // Reached only when all required fields are present and every supplied phone and card
            // number passes its CheckingTools check.
            IsTrue = true;
        }
        return IsTrue;
    }

    public static boolean checkNewCreditForm(Map<String, String> creditForm) {
        boolean IsTrue = true;
        return IsTrue;
    }

}
