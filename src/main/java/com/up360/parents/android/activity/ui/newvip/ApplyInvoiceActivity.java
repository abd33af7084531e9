/*
 * Collects the invoice details for one order and sends them through ParentApiClient.
 * loadViewLayout finds the form views and creates the client around the callback. setListener
 * wires the submit button and the type switch, and initData reads the order id. A tap on submit
 * validates the fields in a fixed order and builds an InvoiceApplyRequest. Only when the client
 * reports success does the callback show a toast, post InvoiceSubmitEvent with the same order id
 * and close the screen.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActionCallback;
import unnamed.InvoiceApplyRequest;
import unnamed.InvoiceSubmitEvent;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;

/**
 * Applies for the invoice of a paid VIP order (the Intent's "orderId"): a personal or company
 * invoice, its title, the company's taxpayer code, and the email it is sent to. Once saved, the
 * order list is told through InvoiceSubmitEvent and the screen closes.
 */
public class ApplyInvoiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes put into the request's invoice type.
     */
    public static final String TYPE_PERSONAL = "1";
    public static final String TYPE_COMPANY = "2";

    /**
     * This is 0 when the Intent carries no "orderId". It is still sent as is.
     */
    public long orderId;
    public RadioGroup typeGroup;
    public EditText nameEdit;
    public EditText taxpayerCodeEdit;
    public EditText emailEdit;
    public EditText remarkEdit;
    public ParentApiClient apiClient;

    /**
     * Only the success hook is overridden. The screen stays open until it fires, so the user can
     * correct the fields and submit again.
     */
    public ActionCallback callback = new ActionCallback() {
        @Override
        public void onInvoiceApplied() {
            ToastUtils.showToast(context, "发票申请已提交");
            EventBus.getDefault().post(new InvoiceSubmitEvent(orderId));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_invoice);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("申请发票");
        typeGroup = (RadioGroup) findViewById(R.id.rg_invoice_type);
        nameEdit = (EditText) findViewById(R.id.et_invoice_name);
        taxpayerCodeEdit = (EditText) findViewById(R.id.et_invoice_taxpayer_code);
        emailEdit = (EditText) findViewById(R.id.et_invoice_email);
        remarkEdit = (EditText) findViewById(R.id.et_invoice_remark);
        apiClient = new ParentApiClient(context, callback);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_invoice_submit).setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The taxpayer code field shows only for the company type. Hiding it keeps its
                // text, but onClick ignores that text for personal invoices.
                taxpayerCodeEdit.setVisibility(checkedId == R.id.rb_invoice_company ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        orderId = getIntent().getLongExtra("orderId", 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_invoice_submit) {
            return;
        }
        // With no button checked the id is -1, which counts as a personal invoice.
        boolean company = typeGroup.getCheckedRadioButtonId() == R.id.rb_invoice_company;
        String name = nameEdit.getText().toString().trim();
        String taxpayerCode = taxpayerCodeEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        // Checks run in order: title, then the taxpayer code (company only), then the email. The
        // first empty field shows its toast and stops the submit. Nothing checks the email's
        // format.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(context, "请输入发票抬头");
            return;
        }
        if (company && TextUtils.isEmpty(taxpayerCode)) {
            ToastUtils.showToast(context, "请输入纳税人识别号");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(context, "请输入接收邮箱");
            return;
        }
        InvoiceApplyRequest request = new InvoiceApplyRequest();
        request.setOrderId(orderId);
        request.setInvoiceType(company ? TYPE_COMPANY : TYPE_PERSONAL);
        request.setName(name);
        // The taxpayer code is never set for personal invoices, even if text is left in the hidden
        // field.
        if (company) {
            request.setTaxpayerCode(taxpayerCode);
        }
        request.setReceiveEmail(email);
        // The remark is optional and may be sent empty.
        request.setRemark(remarkEdit.getText().toString().trim());
        // The reply comes back to callback. Nothing here changes the form meanwhile.
        apiClient.applyInvoiceSave(request);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
