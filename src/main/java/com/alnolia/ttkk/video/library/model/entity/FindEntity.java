/*
 * One find section: a name, a label and entries, all non-null by default.
 */
package com.alnolia.ttkk.video.library.model.entity;

import java.util.ArrayList;
import java.util.List;

public class FindEntity {

    public String name = "";
    public String label = "";
    public List<FindSecondEntity> contents = new ArrayList<FindSecondEntity>();

}
