/*
 * Builds an alert dialog with a name, phone and email form for one product offer, checks the
 * fields when the positive button is pressed, and hands valid input to the injected presenter.
 * Construction injects dependencies and passes the network interface to the presenter, so the app
 * component must be ready before an instance is created. The presenter answers through the
 * AlertDialogView methods: sendSuccessful shows the result panel and message, hides the progress
 * frame and relabels the negative button, while onError sends a fixed failure text down the same
 * path. Every callback reaches its views through the dialog stored by createDialog, so before that
 * call they change nothing.
 */
package com.callenex.bsw.view.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.product.IAdmissionPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.TextValidator
import com.callenex.bsw.utils.ViewUtils
import javax.inject.Inject

/**
 * Диалог [AlertDialog], использовавшийся для отображения
 * "Поступление в магазин" в товарных позициях
 *
 * Содержит форму для ввода данных пользователем (ФИО, телефон, email)
 * В случае успешной отправки данных отображает надпись об успешной отправке
 *
 * @property admissionPresenter презентор для формы "Поступление в магазин"
 */
class AdmissionAlertDialog : AlertDialogView {

    /**
     * Receives this dialog as its view only once all three fields pass validation, just before the
     * request is sent.
     */
    @Inject
    lateinit
    var admissionPresenter: IAdmissionPresenter

    /**
     * Read only once, in init, to configure the presenter.
     */
    @Inject
    lateinit
    var netAPI: NetworkApiInterface

    /**
     * Null until createDialog runs; the ?. calls make the view callbacks do nothing before then.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * inject must run first, because reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    init {
        inject()
        admissionPresenter.setApiInterface(netAPI)
    }

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    /**
     * Создает [AlertDialog] диалог,
     * содержащий форму отправки данных
     * Обрабатывает нажатие на кнопку отправки данных
     * И отправляет данные на проверку
     *
     * @param context контекст
     * @param productOffer товарная позиция, с которой открывается диалог
     */
    fun createDialog(context: Context?, productOffer: ProductOffer) {
        // The context must be an Activity, since its layout inflater is taken through a cast; any
        // other Context, or null, makes the cast throw.
        val builder = AlertDialog.Builder(context)

        // Get the layout inflater
        val inflater = (context as Activity).layoutInflater

        // The positive button gets no handler here, so it would not close the dialog by itself;
        // its real listener is attached after show and leaves the dialog open when input is
        // invalid.
        alertDialog = builder.setTitle("Размер ${productOffer.size}")
                .setView(inflater.inflate(R.layout.fragment_notify_admission, null))

                // Add action buttons
                .setPositiveButton("Сообщить", null)
                .setNegativeButton("Отмена",
                        { dialog, _ -> dialog.cancel() })
                .create()

        // The dialog is shown before any findViewById or getButton call, because its content views
        // and buttons are only in place once it is shown.
        alertDialog?.show()

        val admissionFormName = alertDialog?.findViewById(R.id.admission_form_name) as EditText?
        val admissionFormPhone = alertDialog?.findViewById(R.id.admission_form_phone) as EditText?
        val admissionFormEmail = alertDialog?.findViewById(R.id.admission_form_email) as EditText?

        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener({
            // Fields are checked in the order name, phone, email, and each check runs only when
            // the one before it passes, so only the first bad field gets an error: a bad name
            // together with a bad phone shows just the name error.
            TextValidator.nameValidate(admissionFormName?.text, { name ->
                TextValidator.phoneValidate(admissionFormPhone?.text, { phone ->
                    TextValidator.emailValidate(admissionFormEmail?.text, { email ->

                        alertDialog?.findViewById<FrameLayout>(R.id.frame_progress_bar)?.visibility = View.VISIBLE
                        // Hiding the send button while the progress frame is visible keeps the
                        // same request from being submitted again while it is pending.
                        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.GONE

                        // The presenter is given this view right before the send, so the outcome
                        // comes back to sendSuccessful or onError.
                        admissionPresenter.onDialogCreated(this)
                        admissionPresenter.sendNotifyAdmission(name, phone, email, productOffer)

                    }, {
                        // Each failure branch shows its message in the error TextView under its
                        // own field and passes that field and view to setTextChangedListener.
                        val errorText = alertDialog?.findViewById(R.id.admission_form_email_wrong_text) as TextView?
                        ViewUtils.setWrongText(admissionFormEmail, errorText, context.resources.getString(R.string.common_text_error_wrongEmail))
                        ViewUtils.setTextChangedListener(admissionFormEmail, errorText)
                    })
                }, {
                    val errorText = alertDialog?.findViewById(R.id.admission_form_phone_wrong_text) as TextView?
                    ViewUtils.setWrongText(admissionFormPhone, errorText, context.resources.getString(R.string.common_text_error_wrongPhone))
                    ViewUtils.setTextChangedListener(admissionFormPhone, errorText)
                })
            }, {
                val errorText = alertDialog?.findViewById(R.id.admission_form_name_wrong_text) as TextView?
                ViewUtils.setWrongText(admissionFormName, errorText, context.resources.getString(R.string.common_text_error_wrongFirstName))
                ViewUtils.setTextChangedListener(admissionFormName, errorText)
            })
        })


    }

    /**
     * The throwable is ignored; the user always sees the same failure text in the result panel.
     */
    override fun onError(throwable: Throwable?) {
        sendSuccessful("Ошибка. Ваш запрос не был отправлен. Попробуйте позже.")
    }

    // Устанавливаем текст сообщения об успешной отправки запроса
    override fun sendSuccessful(text: CharSequence) {
        // Also used for errors through onError, so this panel shows both outcomes.
        val admissionSentView = alertDialog?.findViewById<FrameLayout>(R.id.admission_sent_view)
        admissionSentView?.visibility = View.VISIBLE

        // An empty text leaves the message already in the layout unchanged.
        if (text.isNotEmpty()) {
            val admissionSentViewMessage = alertDialog?.findViewById<TextView>(R.id.admission_message)
            admissionSentViewMessage?.text = text
        }

        // Закрываем прогрессбар, устанавливаем OK вместо Cancel
        alertDialog?.findViewById<FrameLayout>(R.id.frame_progress_bar)?.visibility = View.GONE
        // Only the label changes; the button still calls cancel, so pressing OK closes the dialog.
        alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.text = "OK"
    }

}
