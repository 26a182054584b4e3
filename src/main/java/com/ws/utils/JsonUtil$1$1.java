/*
 * A LinkedList of JsonSchema.Field holding one entry built with the string "name".
 */
package com.ws.utils;

import java.util.LinkedList;

class JsonUtil$1$1
  extends LinkedList<JsonSchema.Field>
{
  JsonUtil$1$1(JsonUtil$1 parent)
  {
    add(new JsonSchema.Field(true, "name", 6));
  }
}
