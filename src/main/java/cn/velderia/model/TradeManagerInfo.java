/*
 * Holds one house contract's id, number and progress value, along with a list of records. Each
 * record pairs a user type, an operation date and details with its own progress value. Every field
 * is a string except the list, which the setter stores and the getter returns by reference.
 */
package cn.velderia.model;

import java.util.ArrayList;

public class TradeManagerInfo {

	private String houseContractId;
	private String houseContractNo;
	private String contractSchedule;
	private ArrayList<RecordListEntity> recordList;

	public void setHouseContractId(String houseContractId) {
		this.houseContractId = houseContractId;
	}

	public void setHouseContractNo(String houseContractNo) {
		this.houseContractNo = houseContractNo;
	}

	public void setContractSchedule(String contractSchedule) {
		this.contractSchedule = contractSchedule;
	}

	public void setRecordList(ArrayList<RecordListEntity> recordList) {
		this.recordList = recordList;
	}

	public String getHouseContractId() {
		return houseContractId;
	}

	public String getHouseContractNo() {
		return houseContractNo;
	}

	public String getContractSchedule() {
		return contractSchedule;
	}

	public ArrayList<RecordListEntity> getRecordList() {
		return recordList;
	}

	/**
	 * One entry of the record list. operateDate has a getter but no setter, so only code that
	 * writes the field directly can fill it.
	 */
	public static class RecordListEntity {
		private String userType;
		private String operateDate;
		private String recordDetails;
		private String contractSchedule;

		public void setUserType(String userType) {
			this.userType = userType;
		}

		public void setRecordDetails(String recordDetails) {
			this.recordDetails = recordDetails;
		}

		public void setContractSchedule(String contractSchedule) {
			this.contractSchedule = contractSchedule;
		}

		public String getUserType() {
			return userType;
		}

		public String getOperateDate() {
			return operateDate;
		}

		public String getRecordDetails() {
			return recordDetails;
		}

		public String getContractSchedule() {
			return contractSchedule;
		}
	}
}
