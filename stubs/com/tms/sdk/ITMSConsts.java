/*
 * Stand-in for the TMS push SDK's constants interface, which no registry here serves.
 * The app's receiver implements it but reads none of its constants.
 */
package com.tms.sdk;

public interface ITMSConsts {
}
