package com.belvara.xoom.models;

/**
 * The signed-in Google user, handed to Interfaces.ISMIGPlus listeners.
 */
public class SMIGPlusUserInfoModel
{
}
