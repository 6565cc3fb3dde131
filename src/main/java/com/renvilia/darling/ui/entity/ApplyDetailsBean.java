package com.renvilia.darling.ui.entity;

/**
 * State of the user's organization application (no field is used yet).
 */
public class ApplyDetailsBean {
}
