package com.hjq.http.model;

/**
 *    desc   : Stand-in for EasyHttp's BodyType (written from this app's callers):
 *             how the parameters of a POST request are sent
 */
public enum BodyType {

    /** form fields, or multipart when a parameter is a File (or a list of files) */
    FORM,

    /** one JSON object */
    JSON
}
