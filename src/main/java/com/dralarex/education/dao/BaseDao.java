/*
 * Empty base class with no fields or methods; ConfigDao extends it.
 */
package com.dralarex.education.dao;

public class BaseDao {
}
