/*
 * Holds an app-invite flag and a role in public fields, set by a constructor or directly.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;

public class InviteDTO implements Serializable{
	
	public boolean isAppInvite;
	public String role;

	public InviteDTO(){
		
	}
	
	public InviteDTO(boolean isAppInvite){
		this.isAppInvite = isAppInvite;
		
	}
	
	public InviteDTO(boolean isAppInvite, String role){
		// Delegates the flag to the one-argument constructor, then adds the role.
		this(isAppInvite);
		this.role = role;
		
	}
	
	
}
