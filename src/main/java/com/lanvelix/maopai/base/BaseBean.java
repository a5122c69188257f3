package com.lanvelix.maopai.base;

import java.io.Serializable;

/**
 * 基类Bean
 */
public abstract class BaseBean implements Serializable{
}
