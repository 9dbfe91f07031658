/*
 * Describes a stored file by location, name, size, checksum, type, media hints, owner and sharing
 * flag. An instance is filled either through setters after the empty constructor or in one step
 * through the nested Builder, whose build passes the collected values to the full constructor.
 * Neither constructor sets id or createTime, so those keep their defaults until their setters are
 * called.
 */
package com.mitano.ehealth.model;

import java.util.Date;

public class FileMetadata {
    private String uri;

    private String name;

    private long size;

    private String md5Checksum;

    private Date createTime;

    private FileType fileType;

    private ContentHints contentHints;

    /**
     * Boxed, so unlike the primitive fields it can hold null when no owner is given.
     */
    private Integer userId;

    private long id;

    private boolean trashed;

    private boolean share;

    /**
     * Leaves every field at its default: null references, zero size and id, and false for trashed
     * and share.
     */
    public FileMetadata(){

    }

    /**
     * Starts the file as not trashed; id and createTime have no parameter here and stay at 0 and
     * null.
     */
    public FileMetadata(String uri , String name , long size , String md5Checksum , FileType fileType ,
                        ContentHints contentHints , boolean share , Integer userId){
        this.trashed = false;
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.md5Checksum = md5Checksum;
        this.fileType = fileType;
        this.contentHints = contentHints;
        this.share = share;
        this.userId = userId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5Checksum() {
        return md5Checksum;
    }

    public void setMd5Checksum(String md5Checksum) {
        this.md5Checksum = md5Checksum;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public ContentHints getContentHints() {
        return contentHints;
    }

    public void setContentHints(ContentHints contentHints) {
        this.contentHints = contentHints;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    /**
     * Collects values fluently: each setter returns this builder so that calls chain, and any
     * field never set reaches the constructor as null, 0 or false.
     */
    public static class Builder{
        private String URI;

        private String name;

        private long size;

        private String md5Checksum;

        private FileType fileType;

        private ContentHints contentHints;

        private Integer userId;

        private boolean share;

        public Builder URI(String URI){
            this.URI = URI;
            return this;
        }

        public Builder name(String name){
            this.name = name;
            return this;
        }

        public Builder size(long size){
            this.size = size;
            return this;
        }

        public Builder md5Checksum(String md5Checksum){
            this.md5Checksum = md5Checksum;
            return this;
        }

        public Builder fileType(FileType fileType){
            this.fileType = fileType;
            return this;
        }

        public Builder userId(Integer userId){
            this.userId = userId;
            return this;
        }

        public Builder share(boolean share){
            this.share = share;
            return this;
        }

        /**
         * Each content-hints method replaces earlier hints with a fresh ContentHints, so calling
         * imageContentHints and then videoContentHints keeps only the video metadata.
         */
        public Builder imageContentHints(ContentHints.Thumbnail thumbnail , ContentHints.ImageMediaMetaType imageMediaMetaType){
            this.contentHints = new ContentHints();
            contentHints.setThumbnail(thumbnail);
            contentHints.setImageMediaMetaType(imageMediaMetaType);
            return this;
        }

        public Builder videoContentHints(ContentHints.VideoMediaMetadata videoMediaMetadata){
            this.contentHints = new ContentHints();
            contentHints.setVideoMediaMetadata(videoMediaMetadata);
            return this;
        }


        public Builder audioContentHints(ContentHints.AudioMediaMetadata audioMediaMetadata){
            this.contentHints = new ContentHints();
            contentHints.setAudioMediaMetadata(audioMediaMetadata);
            return this;
        }

        /**
         * Can be called more than once; each call makes a new FileMetadata from the current
         * values, and all results built that way share the same ContentHints object.
         */
        public FileMetadata build(){
            return new FileMetadata(URI , name , size , md5Checksum , fileType , contentHints , share ,userId);
        }

    }
}
