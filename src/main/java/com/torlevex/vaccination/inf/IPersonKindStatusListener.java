/*
 * Callback that receives a person-kind status as a string.
 */
package com.torlevex.vaccination.inf;

public interface IPersonKindStatusListener {

    void getKindStatus(String status);


}
