/*
 * Parsed form of ServerResponse.status, found by a case-ignoring name match in enumStatus.
 */
package com.callenex.bsw.data.model

/**
 * Status of a server response. UNKNOWN stands for any status other than "ok" or "error", which
 * the presenters leave to their empty else branch.
 */
enum class ResponseType {
    OK,
    ERROR,
    UNKNOWN
}
