package com.mitano.ehealth.common;

/**
 * The server answered with an error status (400 and above); the cause, when there is one,
 * carries what the callback made of the error body.
 */
public class ServerResponseException extends Exception
{
    public ServerResponseException(String message)
    {
        super(message);
    }

    public ServerResponseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
