package com.swiftfintech.pay.bean;

/**
 * Stand-in for the SwiftPass pay plugin's request: the order token, the trade type and the scheme
 * uri that the pay page returns to.
 */
public class RequestMsg {

    private String tokenId;
    private String tradeType;
    private String schemeUri;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getSchemeUri() {
        return schemeUri;
    }

    public void setSchemeUri(String schemeUri) {
        this.schemeUri = schemeUri;
    }
}
