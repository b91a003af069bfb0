/* Stand-in for the photo filter library's native NativeImageProcessor: MainActivity only loads it; the filter work is done in Java (stubs/com/zomato/photofilters). */
int native_image_processor_stand_in;
