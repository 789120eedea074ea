/*
 * A Serializable holder for a contact's name, phone and email. It also has an id that can be set
 * but has no getter.
 */
package cn.com.evberia.yunque.ui;

import java.io.Serializable;

public final class ContactInfo2 implements Serializable {
	
	private String name;
    private String phone;
    private String email;
    /**
     * Nothing here reads id. It is kept only as object state, and that state is included when the
     * object is serialized.
     */
    @SuppressWarnings("unused")
	private int id;
    
    public String getName() {
    	return this.name;
    }
    
    public void setId(int id) {
    	this.id = id;
    }
    
    public void setName(String name) {
    	this.name = name;
    }

    public String getPhone() {
    	return this.phone;
    }
    
    public void setPhone(String phone) {
    	this.phone = phone;
    }
    
    public String getEmail() {
    	return this.email;
    }
    
    public void setEmail(String email) {
    	this.email = email;
    }
}
