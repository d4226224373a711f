/*
 * XStream converter that writes a TagSet as a sequence of its tags and reads such a sequence back
 * into a new TagSet. Each tag goes through writeCompleteItem and readCompleteItem, so XStream
 * picks the converter for each element.
 */
package app.utils.connman;

import com.mongodb.Tag;
import com.mongodb.TagSet;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.AbstractCollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class TagSetConverter extends AbstractCollectionConverter {

  public TagSetConverter(Mapper mapper) {
    super(mapper);
  }

  public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
    // Subclasses of TagSet are accepted as well, but unmarshal always builds a plain TagSet.
    return type != null && TagSet.class.isAssignableFrom(type);
  }

  public void marshal(Object source, HierarchicalStreamWriter writer,
      MarshallingContext context) {
    final TagSet tags = (TagSet) source;
    tags.iterator().forEachRemaining(tag -> {
      writeCompleteItem(tag, context, writer);
    });
  }

  public Object unmarshal(HierarchicalStreamReader reader,
      UnmarshallingContext context) {
    List tags = new ArrayList();
    while (reader.hasMoreChildren()) {
      // Every child element must read back as a Tag; any other type fails the cast.
      Tag tag = (Tag) readCompleteItem(reader, context, null);
      tags.add(tag);
    }
    // A node with no children gives an empty TagSet.
    return new TagSet(tags);
  }

}
