/*
 * Groups the member's account, profile, balances and payout accounts into one object, which
 * LoginConfig saves as JSON and parses again on each read. setProfile is the only setter, so the
 * profile is the only part that code here can replace on an instance before writing it back.
 */
package com.brirelio.basemodule.bean.users;

import java.util.Map;

/**
 * The logged-in member as /v1/cs/profiles/me returns it.
 */
public class MemberInfoBean {
    private MemberBean member;
    private ProfileBean profile;
    private double balance;
    /**
     * Kept apart from balance; nothing here ties the two values together, so they can differ.
     */
    private double withdrawableBalance;
    private int pickupAmount;
    private int memberCardCount;
    private WithdrawingAccounts withdrawingAccounts;

    public MemberBean getMember() {
        return member;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public double getBalance() {
        return balance;
    }

    public double getWithdrawableBalance() {
        return withdrawableBalance;
    }

    public int getPickupAmount() {
        return pickupAmount;
    }

    public int getMemberCardCount() {
        return memberCardCount;
    }

    public WithdrawingAccounts getWithdrawingAccounts() {
        return withdrawingAccounts;
    }

    public static class WithdrawingAccounts {
        /**
         * Keys "account" and "fullname".
         */
        private Map<String, String> wechat;
        /**
         * Either map is null when the JSON lacks it, so check for null before reading keys.
         */
        private Map<String, String> alipay;

        public Map<String, String> getWechat() {
            return wechat;
        }

        public Map<String, String> getAlipay() {
            return alipay;
        }
    }
}
