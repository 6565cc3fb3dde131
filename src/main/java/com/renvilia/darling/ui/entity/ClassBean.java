package com.renvilia.darling.ui.entity;

/**
 * The teacher's classrooms (the answer is read as text; no field is used).
 */
public class ClassBean {
}
