/*
 * A LinkedList of JsonSchema.Field holding an entry built with "name", then an entry built with
 * "user" that wraps a JsonUtil$1$1 list.
 */
package com.ws.utils;

import java.util.LinkedList;

class JsonUtil$1
  extends LinkedList<JsonSchema.Field>
{
  JsonUtil$1(JsonSchema schema)
  {
    add(new JsonSchema.Field(false, 0, "name"));
    JsonUtil$1$1 userFields = new JsonUtil$1$1(this);
    add(new JsonSchema.Field(false, "user", userFields));
  }
}
