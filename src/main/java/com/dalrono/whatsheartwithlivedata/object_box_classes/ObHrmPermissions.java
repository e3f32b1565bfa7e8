/*
 * Holds one stored flag recording whether personal data is permitted, with an id that the store
 * fills in through setId when the record is first put.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ObHrmPermissions {
    @Id
    private long id;
    private boolean isPersonalDataPermited;


    public long getId() {
        return id;
    }


    public boolean isPersonalDataPermited() {
        return isPersonalDataPermited;
    }


    public void setId(long id) {
        this.id = id;
    }


    public void setPersonalDataPermited(boolean personalDataPermited) {
        isPersonalDataPermited = personalDataPermited;
    }
}
