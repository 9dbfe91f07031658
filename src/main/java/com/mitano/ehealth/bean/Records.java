/*
 * Groups a user's record data: a UserInfo profile, a list of RecordOverView summaries, a list of
 * RecordDetail measurements, a BMI string, a list of LabelInfo tags and the inherited state.
 * RecordOverView can be passed through an Android Parcel. RecordDetail can be passed through Java
 * serialization.
 */
package com.mitano.ehealth.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class Records extends BaseObject {
	public UserInfo mInfo;
	public List<RecordOverView> bodySituationList;
	public List<RecordDetail> physicalSignMeasureList;
	public String bmi;
	public List<LabelInfo> labelList;

	public static class UserInfo {
		public String name;
		public String gender;
		public String age;
		public String height;
		public String weight;
		public Object mid;
		public int birthday;
		public String userHeadURL;
	}

	public static class LabelInfo {
		public String labelTitle;
		public String labelDescribe;
		public int id;
		public int labelStyle;
	}

	public static class RecordOverView implements Parcelable {
		public int measureId;
		public String measureName;

		public String measureTimes;
		public String measureType;

		/**
		 * Reads the fields in the order writeToParcel writes them: an int, then three strings.
		 * Changing one order without the other shifts every value into the wrong field.
		 */
		protected RecordOverView(Parcel in) {
			measureId = in.readInt();
			measureName = in.readString();
			measureTimes = in.readString();
			measureType = in.readString();
		}

		/**
		 * Android uses this static CREATOR to rebuild RecordOverView objects and arrays from a
		 * Parcel.
		 */
		public static final Creator<RecordOverView> CREATOR = new Creator<RecordOverView>() {
			@Override
			public RecordOverView createFromParcel(Parcel in) {
				return new RecordOverView(in);
			}

			@Override
			public RecordOverView[] newArray(int size) {
				return new RecordOverView[size];
			}
		};

		/**
		 * Returns 0 because only an int and strings are written, with no file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(measureId);
			dest.writeString(measureName);
			dest.writeString(measureTimes);
			dest.writeString(measureType);
		}
	}

	/**
	 * Same fields as PhysicalSignMeasure, but it has its own nested Label type and no inherited
	 * state.
	 */
	public static class RecordDetail implements Serializable {

		public int measureProjectId;
		public String heartRate;
		public String measureProjectName;
		public String highPressure;
		public String lowTension;
		public long checkTime;
		public String describeCondition;
		public List<String> conditionUrlList;
		public String conditionType;

		public List<Label> labelList;

		public static class Label {

			public String labelTitle;
			public String labelDescribe;
			public int id;
			public int labelStyle;
		}
	}
}
