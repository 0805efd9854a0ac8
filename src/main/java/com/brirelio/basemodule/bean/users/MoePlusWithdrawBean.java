/*
 * Serializable data holder for a withdrawal screen: a withdrawable balance, an invitee count, and
 * two lists of one shared nested entry type, one list for quotas and one for rules. Fields are
 * public and also reachable through plain getters and setters, so both access paths read and write
 * the same state, with no validation or copying on set.
 */
package com.brirelio.basemodule.bean.users;

import java.io.Serializable;
import java.util.List;

public class MoePlusWithdrawBean implements Serializable {

    /**
     * 可提现金额数
     */
    public double balance;
    public int inviteeAmount;
    /**
     * Shares the WithDrawBean type with rules, so entries in both lists carry all four fields;
     * which of them are filled depends only on the data supplied.
     */
    public List<WithDrawBean> quotas;
    /**
     * 提现规则
     */
    public List<WithDrawBean> rules;

    public double getBalance() {
        return balance;
    }

    public int getInviteeAmount() {
        return inviteeAmount;
    }

    public List<WithDrawBean> getQuotas() {
        return quotas;
    }

    public List<WithDrawBean> getRules() {
        return rules;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setInviteeAmount(int inviteeAmount) {
        this.inviteeAmount = inviteeAmount;
    }

    public void setQuotas(List<WithDrawBean> quotas) {
        this.quotas = quotas;
    }

    public void setRules(List<WithDrawBean> rules) {
        this.rules = rules;
    }

    /**
     * Entry type for both quotas and rules. It is static, so it needs no outer instance, and it is
     * Serializable, so the outer bean's lists can be serialized with it.
     */
    public static class WithDrawBean implements Serializable {

        public int inviteeAmount;
        /**
         * 提现额度
         */
        public double quota;
        public String quotaId;
        public String ruleId;

        public int getInviteeAmount() {
            return inviteeAmount;
        }

        public double getQuota() {
            return quota;
        }

        public String getQuotaId() {
            return quotaId;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setInviteeAmount(int inviteeAmount) {
            this.inviteeAmount = inviteeAmount;
        }

        public void setQuota(double quota) {
            this.quota = quota;
        }

        public void setQuotaId(String quotaId) {
            this.quotaId = quotaId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }
    }
}
