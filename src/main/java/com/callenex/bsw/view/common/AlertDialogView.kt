package com.callenex.bsw.view.common

/**
 * Интерфейс диалога
 */
interface AlertDialogView {

    /**
     * Обработка ошибок
     * @param throwable ошибка
     */
    fun onError(throwable: Throwable?)

    /**
     * Отображение либо прошедшей отправки данных
     * @param text сообщение
     */
    fun sendSuccessful(text: CharSequence)
}
