/*
 * Holds one exposure row of a credit-check reply as a Jackson-mapped bean. Each field is bound to
 * a snake_case JSON key through @JsonProperty on the field, its getter and its setter. Any key not
 * declared here lands in additionalProperties instead of being lost. Amounts and counts are boxed
 * Integers, and dates are kept as the raw strings received, so nothing is parsed or checked here.
 * FcbCheckResp carries a list of these under its exposures key.
 */
package zw.co.cabs.api.fcb;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL leaves out every field that is still null when writing JSON, so a key absent on input
 * is also absent on output. The property order fixes the sequence in which the listed keys are
 * written, and the any-getter entries come after them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"sub_name",
"exp_period",
"exp_account",
"exp_branch",
"exp_credit_limit",
"exp_opening_balance",
"exp_current_balance",
"exp_overdue_amount",
"exp_installment",
"exp_balance",
"exp_months_in_arrears",
"exp_date_opening",
"exp_last_payment_date",
"exp_comments"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Exposure {

@JsonProperty("sub_name")
private String subName;
@JsonProperty("exp_period")
private Integer expPeriod;
@JsonProperty("exp_account")
private String expAccount;
@JsonProperty("exp_branch")
private String expBranch;
// The money fields from here to exp_balance are Integers, and a missing key leaves them null
// rather than zero. Callers must null-check before doing arithmetic, because unboxing a null
// throws NullPointerException.
@JsonProperty("exp_credit_limit")
private Integer expCreditLimit;
@JsonProperty("exp_opening_balance")
private Integer expOpeningBalance;
@JsonProperty("exp_current_balance")
private Integer expCurrentBalance;
@JsonProperty("exp_overdue_amount")
private Integer expOverdueAmount;
@JsonProperty("exp_installment")
private Integer expInstallment;
@JsonProperty("exp_balance")
private Integer expBalance;
// A count of months, also an Integer that stays null when the reply omits it.
@JsonProperty("exp_months_in_arrears")
private Integer expMonthsInArrears;
// Both dates are held as whatever text the service sends and no format is enforced, so ordering or
// comparing them needs parsing by the caller.
@JsonProperty("exp_date_opening")
private String expDateOpening;
@JsonProperty("exp_last_payment_date")
private String expLastPaymentDate;
@JsonProperty("exp_comments")
private String expComments;
// Catch-all for reply keys with no matching field. @JsonIgnore keeps the map itself from being
// written as a nested object; its entries are written flat through the any-getter below.
@JsonIgnore
private Map<String, Object> additionalProperties = new HashMap<String, Object>();

@JsonProperty("sub_name")
public String getSubName() {
return subName;
}

@JsonProperty("sub_name")
public void setSubName(String subName) {
this.subName = subName;
}

@JsonProperty("exp_period")
public Integer getExpPeriod() {
return expPeriod;
}

@JsonProperty("exp_period")
public void setExpPeriod(Integer expPeriod) {
this.expPeriod = expPeriod;
}

@JsonProperty("exp_account")
public String getExpAccount() {
return expAccount;
}

@JsonProperty("exp_account")
public void setExpAccount(String expAccount) {
this.expAccount = expAccount;
}

@JsonProperty("exp_branch")
public String getExpBranch() {
return expBranch;
}

@JsonProperty("exp_branch")
public void setExpBranch(String expBranch) {
this.expBranch = expBranch;
}

@JsonProperty("exp_credit_limit")
public Integer getExpCreditLimit() {
return expCreditLimit;
}

@JsonProperty("exp_credit_limit")
public void setExpCreditLimit(Integer expCreditLimit) {
this.expCreditLimit = expCreditLimit;
}

@JsonProperty("exp_opening_balance")
public Integer getExpOpeningBalance() {
return expOpeningBalance;
}

@JsonProperty("exp_opening_balance")
public void setExpOpeningBalance(Integer expOpeningBalance) {
this.expOpeningBalance = expOpeningBalance;
}

@JsonProperty("exp_current_balance")
public Integer getExpCurrentBalance() {
return expCurrentBalance;
}

@JsonProperty("exp_current_balance")
public void setExpCurrentBalance(Integer expCurrentBalance) {
this.expCurrentBalance = expCurrentBalance;
}

@JsonProperty("exp_overdue_amount")
public Integer getExpOverdueAmount() {
return expOverdueAmount;
}

@JsonProperty("exp_overdue_amount")
public void setExpOverdueAmount(Integer expOverdueAmount) {
this.expOverdueAmount = expOverdueAmount;
}

@JsonProperty("exp_installment")
public Integer getExpInstallment() {
return expInstallment;
}

@JsonProperty("exp_installment")
public void setExpInstallment(Integer expInstallment) {
this.expInstallment = expInstallment;
}

@JsonProperty("exp_balance")
public Integer getExpBalance() {
return expBalance;
}

@JsonProperty("exp_balance")
public void setExpBalance(Integer expBalance) {
this.expBalance = expBalance;
}

@JsonProperty("exp_months_in_arrears")
public Integer getExpMonthsInArrears() {
return expMonthsInArrears;
}

@JsonProperty("exp_months_in_arrears")
public void setExpMonthsInArrears(Integer expMonthsInArrears) {
this.expMonthsInArrears = expMonthsInArrears;
}

@JsonProperty("exp_date_opening")
public String getExpDateOpening() {
return expDateOpening;
}

@JsonProperty("exp_date_opening")
public void setExpDateOpening(String expDateOpening) {
this.expDateOpening = expDateOpening;
}

@JsonProperty("exp_last_payment_date")
public String getExpLastPaymentDate() {
return expLastPaymentDate;
}

@JsonProperty("exp_last_payment_date")
public void setExpLastPaymentDate(String expLastPaymentDate) {
this.expLastPaymentDate = expLastPaymentDate;
}

@JsonProperty("exp_comments")
public String getExpComments() {
return expComments;
}

@JsonProperty("exp_comments")
public void setExpComments(String expComments) {
this.expComments = expComments;
}

// Returns the live map, not a copy, so entries a caller adds or removes show up in later
// serialization.
@JsonAnyGetter
public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

// Jackson calls this for each undeclared key, and it takes precedence over ignoreUnknown, so such
// keys are stored rather than dropped. A repeated key overwrites the earlier value.
@JsonAnySetter
public void setAdditionalProperty(String name, Object value) {
this.additionalProperties.put(name, value);
}

}
