package com.renvilia.darling.ui.entity;

/**
 * A school (no field is used yet).
 */
public class SchoolBean {
}
