/*
 * Carries five text fields of one cheque as a serializable Jackson 1 bean, each with a plain
 * getter and setter and no checks. ifscCode holds the Indian bank branch code, and the class gives
 * status no fixed set of values.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Cheque details of a bank-deposit donation. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionChequeDetailDTO implements Serializable {

    private String bankName;
    private String branch;
    private String chequeNo;
    private String ifscCode;
    private String status;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
