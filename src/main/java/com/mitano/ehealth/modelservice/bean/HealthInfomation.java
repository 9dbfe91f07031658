package com.mitano.ehealth.modelservice.bean;

/**
 * One item of a health news list; nothing reads its content.
 */
public class HealthInfomation {
}
