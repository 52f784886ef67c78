/*
 * Saves user records locally and finds them by username.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.User;

import java.util.List;

public class UserSQLService {

    public void insertUser(User obj){
        obj.save();
    }

    /**
     * Returns every row whose USERNAME matches, so duplicates come back as several entries.
     */
    public List<User> findUser(String username){
        List<User> obj = User.find(User.class, "USERNAME = ?", username);
        return obj;

    }
}
