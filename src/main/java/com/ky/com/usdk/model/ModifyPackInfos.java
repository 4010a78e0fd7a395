/*
 * Holds a change flag together with the lists of pack entries to remove and to add.
 */
package com.ky.com.usdk.model;

import java.util.ArrayList;

public class ModifyPackInfos {
    /**
     * Defaults to 2 both here and in the constructor; both lists stay null until set, so callers
     * must check before iterating.
     */
    private int is_change = 2;
    private ArrayList<PackInfo> reduce = null;
    private ArrayList<PackInfo> add = null;

    public ModifyPackInfos() {
        is_change = 2;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public ArrayList<PackInfo> getReduce() {
        return reduce;
    }

    public void setReduce(ArrayList<PackInfo> reduce) {
        this.reduce = reduce;
    }

    public ArrayList<PackInfo> getAdd() {
        return add;
    }

    public void setAdd(ArrayList<PackInfo> add) {
        this.add = add;
    }
}
