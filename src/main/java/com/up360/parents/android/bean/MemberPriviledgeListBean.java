/*
 * Holds a list of purchasable membership services and a list of intro images, plus two nested
 * image classes with the same three fields. None of the classes here implements Serializable. The
 * services list is typed as List while introImages is an ArrayList, so the two setters accept
 * different collection types.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;
import java.util.List;

public class MemberPriviledgeListBean {

	public List<MemberServiceBean> membershipServiceList;
	public ArrayList<ImageBean> introImages;

	public ArrayList<ImageBean> getIntroImages() {
		return introImages;
	}

	public List<MemberServiceBean> getMembershipServiceList() {
		return membershipServiceList;
	}

	/**
	 * This setter is named setIntroImage in the singular, while the field and getter are plural,
	 * so a tool that pairs setters with properties by bean naming will not link it to introImages.
	 */
	public void setIntroImage(ArrayList<ImageBean> introImage) {
		this.introImages = introImage;
	}

	public void setMembershipServiceList(
			List<MemberServiceBean> membershipServiceList) {
		this.membershipServiceList = membershipServiceList;
	}

	/**
	 * DescImageBean and PrivilegeImageBean have identical fields and accessors: an image string
	 * plus an int height and width. They are still distinct types, so an instance of one cannot be
	 * assigned to the other.
	 */
	public static class DescImageBean {

		public String privImage;
		public int privImageH;
		public int privImageW;

		public String getPrivImage() {
			return privImage;
		}

		public int getPrivImageH() {
			return privImageH;
		}

		public int getPrivImageW() {
			return privImageW;
		}

		public void setPrivImage(String privImage) {
			this.privImage = privImage;
		}

		public void setPrivImageH(int privImageH) {
			this.privImageH = privImageH;
		}

		public void setPrivImageW(int privImageW) {
			this.privImageW = privImageW;
		}

	}

	/**
	 * One purchasable membership option. Prices are of mixed types: discount, discountPrice and
	 * marketPrice are strings, while price is a float. The strings must be converted before any
	 * arithmetic, and float rounding applies to price; for example, 0.1f + 0.2f is not exactly
	 * 0.3f.
	 */
	public static class MemberServiceBean {

		public String discount;
		public String discountPrice;
		public String marketPrice;
		/**
		 * membershipId, membershipLevel and vipPackageId are int here, while MemberPersonBean
		 * stores the membership id and level as long, so copying between them needs a narrowing
		 * cast.
		 */
		public int membershipId;
		public int membershipLevel;
		public String membershipName;
		public float price;
		public int vipPackageId;

		public String getDiscount() {
			return discount;
		}

		public String getDiscountPrice() {
			return discountPrice;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

		public int getMembershipId() {
			return membershipId;
		}

		public int getMembershipLevel() {
			return membershipLevel;
		}

		public String getMembershipName() {
			return membershipName;
		}

		public float getPrice() {
			return price;
		}

		public int getVipPackageId() {
			return vipPackageId;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setDiscountPrice(String discountPrice) {
			this.discountPrice = discountPrice;
		}

		public void setMarketPrice(String marketPrice) {
			this.marketPrice = marketPrice;
		}

		public void setMembershipId(int membershipId) {
			this.membershipId = membershipId;
		}

		public void setMembershipLevel(int membershipLevel) {
			this.membershipLevel = membershipLevel;
		}

		public void setMembershipName(String membershipName) {
			this.membershipName = membershipName;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public void setVipPackageId(int vipPackageId) {
			this.vipPackageId = vipPackageId;
		}

	}

	public static class PrivilegeImageBean {

		public String privImage;
		public int privImageH;
		public int privImageW;

		public String getPrivImage() {
			return privImage;
		}

		public int getPrivImageH() {
			return privImageH;
		}

		public int getPrivImageW() {
			return privImageW;
		}

		public void setPrivImage(String privImage) {
			this.privImage = privImage;
		}

		public void setPrivImageH(int privImageH) {
			this.privImageH = privImageH;
		}

		public void setPrivImageW(int privImageW) {
			this.privImageW = privImageW;
		}

	}

}
