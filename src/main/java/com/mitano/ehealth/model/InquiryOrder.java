/*
 * Models an inquiry order: who asked, which doctor and conversation it is linked to, its kind,
 * state, question text, patient, payment and balance. createInquiryOrder builds a fresh order in
 * state NEW; the nested Type enum converts to and from int codes, and State lists the stages in
 * order. The order and its PatientInfoEmbed are both Serializable, so the order can move between
 * screens as an Intent extra.
 */
package com.mitano.ehealth.model;

import java.io.Serializable;
import java.util.Date;

/**
 * An inquiry to a doctor. doctorId stays null until a doctor takes the order, conversationId
 * until the conversation is opened.
 */
public class InquiryOrder implements Serializable {

    private long id;

    private int userId;

    private Long doctorId;

    private Long conversationId;

    private Type type;

    private State state;

    private String content;

    private PatientInfoEmbed patientInfo;

    private float payment;

    /**
     * balance is set only by createInquiryOrder and has no getter.
     */
    private float balance;

    private Date createTime;

    /**
     * A new order of the user, about the patient of the given age and gender.
     */
    public static InquiryOrder createInquiryOrder(Type type, float payment, float balance, String content, int age, Gender gender, int userId) {
        // id stays 0, and doctorId, conversationId and createTime stay null, because none of them
        // is set here.
        InquiryOrder inquiryOrder = new InquiryOrder();
        PatientInfoEmbed patientInfo = new PatientInfoEmbed();
        // age and gender are stored without checks, so a null gender stays null.
        patientInfo.setAge(age);
        patientInfo.setGender(gender);
        inquiryOrder.type = type;
        inquiryOrder.state = State.NEW;
        inquiryOrder.payment = payment;
        inquiryOrder.balance = balance;
        inquiryOrder.content = content;
        inquiryOrder.patientInfo = patientInfo;
        inquiryOrder.userId = userId;
        return inquiryOrder;
    }

    public long getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public Type getType() {
        return type;
    }

    public State getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PatientInfoEmbed getPatientInfo() {
        return patientInfo;
    }

    public void setPatientInfo(PatientInfoEmbed patientInfo) {
        this.patientInfo = patientInfo;
    }

    public float getPayment() {
        return payment;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public enum Type {
        FREE_INQUIRY,
        CHARITY_INQUIRY,
        PAY_INQUIRY;

        /**
         * Codes 0 to 2 follow declaration order; an unknown code becomes FREE_INQUIRY.
         */
        public static Type getType(int code) {
            switch (code) {
                case 1:
                    return CHARITY_INQUIRY;
                case 2:
                    return PAY_INQUIRY;
                default:
                    return FREE_INQUIRY;
            }
        }

        /**
         * Uses ordinal, so it mirrors getType only while the constants keep their order:
         * FREE_INQUIRY is 0, CHARITY_INQUIRY 1 and PAY_INQUIRY 2. A null type throws
         * NullPointerException.
         */
        public static int getCode(Type type) {
            return type.ordinal();
        }
    }

    /**
     * createInquiryOrder sets NEW, and nothing in this class moves an order to any later state.
     */
    public enum State {
        NEW,
        CLASSIFIED,
        DISPATCHED,
        ACCEPTED,
        ANSWERED,
        FINISH,
        RATED
    }
}
