package com.mitano.ehealth.modelservice.commitBean;

import com.mitano.ehealth.modelservice.bean.Label;

import java.util.List;

/**
 * The user's labels to save (updateUserLabel).
 */
public class CommitNewTagManager {
    public String session;
    public List<Label> labelList;
}
