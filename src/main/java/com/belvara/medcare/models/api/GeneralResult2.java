/*
 * Carries an outcome flag, a message and an optional nested error detail. The detail is its own
 * static class with a code, a description and an untyped data object, all set and read through
 * plain accessors.
 */
package com.belvara.medcare.models.api;

public class GeneralResult2 {
    private boolean Status;
    private String Message;
    /**
     * Null until setError is called, so readers check it before reaching into the detail.
     */
    private ErrorDetail Error;

    public boolean isStatus(){return Status;}
    public void setStatus(boolean status){Status = status;}

    public String getMessage(){return Message;}
    public void setMessage(String message){Message = message;}

    public ErrorDetail getError(){return Error;}
    public void setError(ErrorDetail error){Error = error;}

    public static class ErrorDetail{
        private String ErrorCode;
        private String ErrorDescription;
        /**
         * Typed as Object, so a caller must check and cast it before use.
         */
        private Object ErrorDataObject;

        public String getErrorCode(){return ErrorCode;}
        public void setErrorCode(String errorCode){ErrorCode= errorCode;}

        public String getErrorDescription(){return ErrorDescription;}
        public void setErrorDescription(String errorDescription){ErrorDescription= errorDescription;}

        public Object getErrorDataObject(){return ErrorDataObject;}
        public void setErrorDataObject(Object errorDataObject){ErrorDataObject= errorDataObject;}
    }
}
