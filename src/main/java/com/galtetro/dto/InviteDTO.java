package com.galtetro.dto;

/**
 * An invitation handed to InviteActivity as the "INVITE" extra: who invites, the subject, the
 * short text for SMS, the e-mail body with its MIME type, and the link the invitation carries.
 * isAppInvite and role come from the app's earlier invite class.
 */
public class InviteDTO extends com.galtetro.awgp.dto.InviteDTO {

	private String subject;
	private String name;
	private String inviteShortMessage;
	private String deepLink;
	private String emailMessage;
	private String emailType;

	public InviteDTO(boolean isAppInvite) {
		super(isAppInvite);
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInviteShortMessage() {
		return inviteShortMessage;
	}

	public void setInviteShortMessage(String inviteShortMessage) {
		this.inviteShortMessage = inviteShortMessage;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}

	/**
	 * The e-mail body, HTML when the e-mail type is "text/html".
	 */
	public String getEmailMessage() {
		return emailMessage;
	}

	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}

	public String getEmailType() {
		return emailType;
	}

	public void setEmailType(String emailType) {
		this.emailType = emailType;
	}
}
