/*
 * Carries upload and attachment values as strings: an object key, an access key id, an ACL, a
 * policy and a signature, target and file URLs, a content type, an attachment id and status, a
 * conversation id, a chat type, a short URL and a file path. Every property is a plain getter and
 * setter pair with no checks, and this class neither builds nor verifies the policy or the
 * signature.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON fields are skipped when read, so extra properties in a payload do not fail binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignatureDTO implements Serializable{

	private String key;
	private String aWSAccessKeyId;
	private String acl;
	private String policy;
	private String signature;
	private String awsURL;
	private String contentType;
	private String successAuctionStatus;
	private String attachmentSId;
	private String fileURL;
	private String attachmentStatus;
	private String conversationSid;
	private String chatType;
	private String shortURL;
	private String filePath;
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The lowercase letter after get keeps the bean property name equal to the field name
	 * aWSAccessKeyId, so JSON binding uses that key.
	 */
	public String getaWSAccessKeyId() {
		return aWSAccessKeyId;
	}

	public void setaWSAccessKeyId(String aWSAccessKeyId) {
		this.aWSAccessKeyId = aWSAccessKeyId;
	}

	public String getAcl() {
		return acl;
	}

	public void setAcl(String acl) {
		this.acl = acl;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAwsURL() {
		return awsURL;
	}

	public void setAwsURL(String awsURL) {
		this.awsURL = awsURL;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getSuccessAuctionStatus() {
		return successAuctionStatus;
	}

	public void setSuccessAuctionStatus(String successAuctionStatus) {
		this.successAuctionStatus = successAuctionStatus;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	/**
	 * Bean naming lowercases only the leading A, so the JSON property is attachmentSId, with its
	 * capital S kept.
	 */
	public String getAttachmentSId() {
		return attachmentSId;
	}

	public void setAttachmentSId(String attachmentSId) {
		this.attachmentSId = attachmentSId;
	}

	public String getAttachmentStatus() {
		return attachmentStatus;
	}

	public void setAttachmentStatus(String attachmentStatus) {
		this.attachmentStatus = attachmentStatus;
	}

	public String getConversationSid() {
		return conversationSid;
	}

	public void setConversationSid(String conversationSid) {
		this.conversationSid = conversationSid;
	}

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public String getShortURL() {
		return shortURL;
	}

	public void setShortURL(String shortURL) {
		this.shortURL = shortURL;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}



}
