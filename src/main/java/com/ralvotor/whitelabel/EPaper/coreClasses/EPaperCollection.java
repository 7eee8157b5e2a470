/*
 * Serializable wrapper around a single collection id, set once in the constructor and only read
 * after that.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.io.Serializable;

/**
 * An e-paper collection; only its id is used (in share links).
 */
public class EPaperCollection implements Serializable {

    private String id;

    public EPaperCollection(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
