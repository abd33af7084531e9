/*
 * Mutable bean with public fields and matching getters and setters, and no logic of its own. Its
 * first group describes the order being invoiced: ticket name, payment type and description,
 * price, title, orderId, validUrl, expiry, ruleUrl and subtitle. The second group holds the
 * invoice request itself. Nothing is validated, so every String may be null and both long fields
 * read 0 until set.
 */
package unnamed;

public class InvoiceApplyRequest {

    public String ticketName;
    public String payType;
    public String payDesc;
    public String remark;
    /**
     * price is a bare long; this class attaches no unit or currency to it, so every reader and
     * writer has to use the same one.
     */
    public long price;
    public String title;
    public long orderId;
    /**
     * validUrl and ruleUrl are plain strings with no URL checks.
     */
    public String validUrl;
    /**
     * expireTime is kept as text and never parsed here, so its format is whatever the producer
     * sends.
     */
    public String expireTime;
    public String ruleUrl;
    public String subtitle;

    public String getTicketName() {
        return ticketName;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public String getRemark() {
        return remark;
    }

    public long getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getValidUrl() {
        return validUrl;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setValidUrl(String validUrl) {
        this.validUrl = validUrl;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** The invoice the parent applies for: its type, the buyer and where it goes. */
    public String invoiceType;
    public String name;
    /**
     * The company fields are stored as given; nothing here checks which of them a given
     * invoiceType requires.
     */
    public String taxpayerCode;
    public String companyAddress;
    public String companyPhone;
    public String depositBank;
    public String bankAccount;
    /**
     * receiveMobile and receiveEmail are independent fields; this class does not require either
     * one.
     */
    public String receiveMobile;
    public String receiveEmail;

    /**
     * The accessors below map one to one onto the invoice fields, with no defaults or conversion.
     */
    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaxpayerCode() {
        return taxpayerCode;
    }

    public void setTaxpayerCode(String taxpayerCode) {
        this.taxpayerCode = taxpayerCode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getDepositBank() {
        return depositBank;
    }

    public void setDepositBank(String depositBank) {
        this.depositBank = depositBank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getReceiveEmail() {
        return receiveEmail;
    }

    public void setReceiveEmail(String receiveEmail) {
        this.receiveEmail = receiveEmail;
    }
}
