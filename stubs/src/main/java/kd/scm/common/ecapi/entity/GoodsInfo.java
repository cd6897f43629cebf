/* Stand-in for the scm e-commerce goods entity, as the mall strategies fill it. */
package kd.scm.common.ecapi.entity;

import java.math.BigDecimal;

public class GoodsInfo {
    private String productId;
    private String productNumber;
    private String productSource;
    private String productName;
    private BigDecimal shopPrice;
    private String productImgPath;
    private String supplier;
    private String centralpurtype;
    private boolean priceDown;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getProductSource() {
        return productSource;
    }

    public void setProductSource(String productSource) {
        this.productSource = productSource;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(BigDecimal shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getProductImgPath() {
        return productImgPath;
    }

    public void setProductImgPath(String productImgPath) {
        this.productImgPath = productImgPath;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getCentralpurtype() {
        return centralpurtype;
    }

    public void setCentralpurtype(String centralpurtype) {
        this.centralpurtype = centralpurtype;
    }

    public boolean isPriceDown() {
        return priceDown;
    }

    public void setPriceDown(boolean priceDown) {
        this.priceDown = priceDown;
    }
}
