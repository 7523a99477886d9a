/*
 * Holds an empty entry point that does nothing when run.
 */
package com.example.acer.polearn.dao;

public class test {
    public static void main(String[] args) {
    }
}
