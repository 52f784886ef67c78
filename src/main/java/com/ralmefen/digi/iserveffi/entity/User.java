/*
 * A user row saved by Sugar ORM, one column per field. Each field has a setter but no getter, so
 * stored values are read back only through Sugar or by reflection.
 */
package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

public class User extends SugarRecord {
    private String username;
    private String email;
    private String password;
    private String phone;
    private String name;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }
}
