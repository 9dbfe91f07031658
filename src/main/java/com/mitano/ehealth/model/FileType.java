package com.mitano.ehealth.model;

/**
 * The kind of an uploaded file; ContentHints carries the matching metadata.
 */
public enum FileType {
    IMAGE,
    VIDEO,
    AUDIO
}
