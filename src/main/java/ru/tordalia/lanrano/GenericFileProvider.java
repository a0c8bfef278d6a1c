package ru.tordalia.lanrano;

import com.example.BaseFileProvider;

/**
 * Declares no members; all behaviour comes from BaseFileProvider.
 */
public class GenericFileProvider extends BaseFileProvider {
}
