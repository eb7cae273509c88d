/*
 * Storage-specific exception that maps transport results and server error codes onto error
 * constants 11001 to 11018 and picks a user message for each. Factory methods either take a
 * constant directly or derive it in convertErrorCode from a cancellation, an HTTP status or a
 * server code. The fromException chain can also return an existing StorageException unchanged, or
 * null for a successful result with no exception. The constructor logs the message, codes and
 * request id, plus the wrapped cause if there is one, and overRetryTimes reports throttling from
 * the stored code.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.util.Log;

import com.huawei.agconnect.exception.AGCException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StorageException extends AGCException {

    public static final int ERROR_UNKNOWN = 11001;

    public static final int ERROR_PROJECT_NOT_FOUND = 11002;

    public static final int ERROR_BUCKET_NOT_FOUND = 11003;

    public static final int ERROR_OBJECT_NOT_FOUND = 11004;

    public static final int ERROR_QUOTA_EXCEEDED = 11005;

    public static final int ERROR_NOT_AUTHENTICATED = 11006;

    public static final int ERROR_NOT_PERMISSION = 11007;

    public static final int ERROR_OPERATION_FREQUENT = 11008;

    public static final int ERROR_INVALID_HASH_VERIFY = 11009;

    public static final int ERROR_CANCELED = 11010;

    public static final int ERROR_REQUEST_TIMEOUT = 11011;

    public static final int ERROR_FILE_ACCESS = 11012;

    public static final int ERROR_SERVER_RSP_INVALID = 11013;

    public static final int ERROR_META_SHA_EMPTY = 11014;

    public static final int ERROR_NETWORK_UNAVAILABLE = 11015;

    public static final int ERROR_RANGE_UNSATISFIABLE = 11016;

    public static final int ERROR_REQUEST_DENIED = 11017;

    public static final int ERROR_PARAM_INVALID = 11018;

    private static final String TAG = "StorageException";

    /**
     * Status value checked in convertErrorCode alongside HTTP codes and mapped to
     * ERROR_NETWORK_UNAVAILABLE.
     */
    private static final int NETWORK_UNAVAILABLE = 15;

    /**
     * Status value mapped to ERROR_REQUEST_TIMEOUT in convertErrorCode.
     */
    private static final int NETWORK_SOCKET_TIMEOUT = -2;

    private static final long serialVersionUID = 3116013482016893022L;

    /**
     * Set from the constructor and returned by the overridden getCause.
     */
    private Throwable cause;

    private final int errorCode;

    private final int httpStatusCode;

    /**
     * Builds an exception with no cause and HTTP status 0, carrying the given constant as is.
     */
    public static StorageException fromErrorAndRequestId(int errorStatus, String reqId) {
        return new StorageException(errorStatus, null, 0, reqId);
    }

    public static StorageException fromErrorStatus(int errorStatus) {
        return new StorageException(errorStatus, null, 0, "");
    }

    public static StorageException fromException(Throwable exceptionToConvert) {
        return fromException(exceptionToConvert, 0);
    }

    /**
     * These overloads default the HTTP code to 0 and the request id to empty; since 0 counts as
     * success, a null exception passed through them returns null.
     */
    public static StorageException fromException(Throwable exceptionToConvert, int serverErrorCode) {
        return fromException(exceptionToConvert, serverErrorCode, "");
    }

    static StorageException fromException(Throwable exceptionToConvert, int serverErrorCode, String reqId) {
        return fromException(exceptionToConvert, 0, serverErrorCode, reqId);
    }

    static StorageException fromException(Throwable exceptionToConvert, int httpResultCode, int serverErrorCode,
        String reqId) {
        // An exception that is already a StorageException is returned unchanged, keeping its own
        // code and request id.
        if (exceptionToConvert instanceof StorageException) {
            return (StorageException) exceptionToConvert;
        }

        // Nothing to convert when the request succeeded without an exception.
        if (isResultSuccess(httpResultCode) && exceptionToConvert == null) {
            return null;
        }

        return new StorageException(convertErrorCode(exceptionToConvert, httpResultCode, serverErrorCode),
            exceptionToConvert, httpResultCode, reqId);
    }

    /**
     * Always creates a new exception: the throwable only steers the code, a CancelException giving
     * ERROR_CANCELED, and is not stored as the cause. For example HTTP 200 with server code 0 hits
     * the default branch and yields ERROR_UNKNOWN.
     */
    public static StorageException fromHttpCodeAndRequestId(Throwable exceptionToConvert, int httpCode,
        int serverCode, String reqId) {
        return new StorageException(convertErrorCode(exceptionToConvert, httpCode, serverCode), null, httpCode, reqId);
    }

    public static StorageException fromHttpCodeAndRequestId(int httpCode, int serverCode, String reqId) {
        return fromHttpCodeAndRequestId(null, httpCode, serverCode, reqId);
    }

    /**
     * Cancellation wins over any status; otherwise the HTTP code picks the constant and, for 400,
     * 403, 404 and 500, the server code refines it. For example 403 with server code 131016 gives
     * ERROR_REQUEST_DENIED, 403 with any other code gives ERROR_NOT_PERMISSION, and 404 with
     * 135003 gives ERROR_BUCKET_NOT_FOUND.
     */
    private static int convertErrorCode(Throwable originalException, int httpResultCode, int serverErrorCode) {
        if (originalException instanceof CancelException) {
            return ERROR_CANCELED;
        } else {
            switch (httpResultCode) {
                case NETWORK_SOCKET_TIMEOUT:
                    return ERROR_REQUEST_TIMEOUT;
                case NETWORK_UNAVAILABLE:
                    return ERROR_NETWORK_UNAVAILABLE;
                // 400 and 500 share one branch; server codes other than 131005 and 131009 become
                // ERROR_SERVER_RSP_INVALID.
                case 400:
                case 500:
                    if (serverErrorCode == 131005) {
                        return ERROR_PARAM_INVALID;
                    }
                    if (serverErrorCode == 131009) {
                        return ERROR_INVALID_HASH_VERIFY;
                    } else {
                        return ERROR_SERVER_RSP_INVALID;
                    }
                case 401:
                    return ERROR_NOT_AUTHENTICATED;
                case 403:
                    if (serverErrorCode == 131017 || serverErrorCode == 131015 || serverErrorCode == 131016) {
                        return ERROR_REQUEST_DENIED;
                    }
                    return ERROR_NOT_PERMISSION;
                case 404:
                    if (serverErrorCode == 135002 || serverErrorCode == 136101) {
                        return ERROR_PROJECT_NOT_FOUND;
                    }
                    if (serverErrorCode == 135003) {
                        return ERROR_BUCKET_NOT_FOUND;
                    }
                    return ERROR_OBJECT_NOT_FOUND;
                case 409:
                    return ERROR_INVALID_HASH_VERIFY;
                case 416:
                    return ERROR_RANGE_UNSATISFIABLE;
                case 429:
                    return ERROR_OPERATION_FREQUENT;
                case 507:
                    return ERROR_QUOTA_EXCEEDED;
                // Any unlisted status, including success codes such as 200, maps to ERROR_UNKNOWN.
                default:
                    return ERROR_UNKNOWN;
            }
        }
    }

    /**
     * Source-retained marker annotation with no members, so it is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {
    }

    /**
     * 0 counts as success along with any 2xx status; 199 and 300 are failures.
     */
    private static boolean isResultSuccess(int httpResultCode) {
        return httpResultCode == 0 || (httpResultCode >= 200 && httpResultCode < 300);
    }

    @Override
    public Throwable getCause() {
        // Reads under the instance lock; a cause that refers to this exception itself is reported
        // as null.
        synchronized (this) {
            return cause == this ? null : cause;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpCode() {
        return httpStatusCode;
    }

    /**
     * True only for the throttling constant, which convertErrorCode produces from HTTP 429.
     */
    public boolean overRetryTimes() {
        return getErrorCode() == ERROR_OPERATION_FREQUENT;
    }

    /**
     * The message passed to the parent comes from getMessageForErrorCode; the logged text adds the
     * code, HTTP status and request id on separate lines.
     */
    StorageException(int code, Throwable inner, int httpCode, String reqId) {
        super(getMessageForErrorCode(code), code);
        this.cause = inner;
        this.errorCode = code;
        this.httpStatusCode = httpCode;
        final StringBuilder msg = new StringBuilder(
            getMessageForErrorCode(code) + System.lineSeparator()
                + " error code: " + code + " http status: "
                + httpCode + System.lineSeparator()
                + " requestId: " + reqId);
        Log.e(TAG, "StorageException has occurred." + msg.toString());

        // The cause is logged with its stack trace only when one was supplied;
        // fromErrorAndRequestId and fromHttpCodeAndRequestId always pass null.
        if (this.cause != null) {
            Log.e(TAG, this.cause.getMessage(), this.cause);
        }
    }

    /**
     * Codes outside the listed constants fall back to the generic unknown-error text.
     */
    static String getMessageForErrorCode(int errorCode) {
        switch (errorCode) {
            case ERROR_UNKNOWN:
                return "An unknown error occurred,please check the error code and exception information.";
            case ERROR_SERVER_RSP_INVALID:
                return "Bad server response.";
            case ERROR_NETWORK_UNAVAILABLE:
                return "Network error. Please try again.";
            case ERROR_META_SHA_EMPTY:
                return "This method setSHA256Hash of FileMetadata must be called for resumable upload.";
            case ERROR_OPERATION_FREQUENT:
                return "The user operation is too frequent and the access is restricted.";
            case ERROR_CANCELED:
                return "The operation was cancelled.";
            case ERROR_REQUEST_TIMEOUT:
                return "Request timeout, Please try again.";
            case ERROR_FILE_ACCESS:
                return "Please turn on read and write file permissions first.";
            case ERROR_BUCKET_NOT_FOUND:
                return "The bucket does not exist.";
            case ERROR_NOT_AUTHENTICATED:
                return "Identity authentication failed. Please log in again and try again.";
            case ERROR_NOT_PERMISSION:
                return "The user does not have the permission to access the file or directory.";
            case ERROR_PROJECT_NOT_FOUND:
                return "The project does not exist.";
            case ERROR_INVALID_HASH_VERIFY:
                return "Failed to verify the object hash. Try again.";
            case ERROR_OBJECT_NOT_FOUND:
                return "The object does not exist with the path.";
            case ERROR_QUOTA_EXCEEDED:
                return "The quota of the bucket has been used up. Please check the payment plan.";
            case ERROR_RANGE_UNSATISFIABLE:
                return "The file is downloaded repeatedly.";
            case ERROR_REQUEST_DENIED:
                return "The request is blocked by the server.";
            case ERROR_PARAM_INVALID:
                return "Invalid request parameter.";
            default:
                return "An unknown error occurred, please check the error code and exception information.";
        }
    }

}
