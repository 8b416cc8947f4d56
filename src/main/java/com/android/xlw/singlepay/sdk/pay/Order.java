/*
 * Serializable holder for one payment order, filled by setters in SinglePayApi.doPay; every field
 * is kept as a string.
 */
package com.android.xlw.singlepay.sdk.pay;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单
 */
public class Order implements Serializable{

	private String uid; //SDK帐号ID

	private String productName; //商品名称

	private String money; //商品支付金额

	private String gameOrderId; //支付订单号

	private String extra; //如果CP需要后续通过唯一性的消息通知给游戏Server，可以在此通道中传入扩展信息

	private String count; //如果是游戏币，表示游戏币的额度。如果道具，表示道具的数量

	public String getCount() {
		return count;
	}

	public String getExtra() {
		return extra;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public String getMoney() {
		// money holds an integer as text and is returned divided by 100 without rounding: "1234"
		// gives "12.34" and "150" gives "1.5". Non-numeric text, or money that was never set,
		// makes Long.valueOf throw a NumberFormatException.
		return BigDecimal.valueOf(Long.valueOf(money)).divide(new BigDecimal(100)).toString();
	}

	public String getProductName() {
		return productName;
	}

	public String getUid() {
		return uid;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public void setMoney(String money) {
		 this.money = money;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
