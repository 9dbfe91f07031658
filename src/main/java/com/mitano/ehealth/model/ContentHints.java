/*
 * Describes an uploaded file as the server reported it: a thumbnail with its image address, plus
 * one metadata object each for image, video and audio. The thumbnail can be read and replaced; the
 * three metadata fields can only be set, and their classes declare no fields.
 */
package com.mitano.ehealth.model;

/**
 * What the server found out about an uploaded file: a thumbnail and the media metadata of its
 * kind.
 */
public class ContentHints {

    private Thumbnail thumbnail;

    private ImageMediaMetaType imageMediaMetaType;

    private VideoMediaMetadata videoMediaMetadata;

    private AudioMediaMetadata audioMediaMetadata;

    public Thumbnail getThumbnail() {
        // Returns null until a thumbnail is set or filled in.
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImageMediaMetaType(ImageMediaMetaType imageMediaMetaType) {
        this.imageMediaMetaType = imageMediaMetaType;
    }

    public void setVideoMediaMetadata(VideoMediaMetadata videoMediaMetadata) {
        this.videoMediaMetadata = videoMediaMetadata;
    }

    public void setAudioMediaMetadata(AudioMediaMetadata audioMediaMetadata) {
        this.audioMediaMetadata = audioMediaMetadata;
    }

    /**
     * image is the thumbnail's address.
     */
    public static class Thumbnail {

        private String image;

        public String getImage() {
            return image;
        }
    }

    public static class ImageMediaMetaType {
    }

    public static class VideoMediaMetadata {
    }

    public static class AudioMediaMetadata {
    }
}
