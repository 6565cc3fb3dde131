package com.renvilia.darling.ui.entity;

/**
 * Answer of the comment request.
 */
public class CommentResult {

    /**
     * This is null if the answer carries no comment.
     */
    private CommentBean comment;

    public CommentBean getComment() {
        return comment;
    }
}
